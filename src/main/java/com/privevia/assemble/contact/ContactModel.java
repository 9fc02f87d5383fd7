/*
 * Holds one address-book contact: id, display name, first letter used for grouping, and phone
 * number. As a ContactEntry of type 2 it is the row the activities count as a contact, as opposed
 * to type 1 letter headers. Identity is the id alone, so selection sets treat two objects with the
 * same id as one contact whatever their name or number. The class can be passed as a Parcelable or
 * through Java serialization.
 */
package com.privevia.assemble.contact;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

import contacts.ContactEntry;

/**
 * 联系人
 */
public class ContactModel implements ContactEntry, Parcelable, Serializable {
    /**
     *  联系人id
     */
    private int mContactId;
    /**
     * 联系人名字
     */
    private String mContactName;
    /**
     * 联系人电话号码
     */
    private String mNumber;
    /**
     * 名字的首字母
     */
    private String mFirstLetter;

    public ContactModel() {
    }

    /**
     * The argument order puts the first letter before the number, unlike the field order.
     */
    public ContactModel(int mContactId, String mContactName, String mFirstLetter, String mNumber) {
        this.mContactId = mContactId;
        this.mContactName = mContactName;
        this.mFirstLetter = mFirstLetter;
        this.mNumber = mNumber;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: id, name, first letter,
     * number. Changing one side without the other shifts every value.
     */
    protected ContactModel(Parcel in) {
        mContactId = in.readInt();
        mContactName = in.readString();
        mFirstLetter = in.readString();
        mNumber = in.readString();
    }

    public static final Creator<ContactModel> CREATOR = new Creator<ContactModel>() {
        @Override
        public ContactModel createFromParcel(Parcel in) {
            return new ContactModel(in);
        }

        @Override
        public ContactModel[] newArray(int size) {
            return new ContactModel[size];
        }
    };

    public int getContactId() {
        return mContactId;
    }

    public String getContactName() {
        return mContactName;
    }

    public String getNumber() {
        return mNumber;
    }

    public void setNumber(String mNumber) {
        this.mNumber = mNumber;
    }

    public String getFirstLetter() {
        return mFirstLetter;
    }

    public void setFirstLetter(String mFirstLetter) {
        this.mFirstLetter = mFirstLetter;
    }

    public void setContactId(int mContactId) {
        this.mContactId = mContactId;
    }

    public void setContactName(String mContactName) {
        this.mContactName = mContactName;
    }

    @Override
    public String toString() {
        return "ContactModel{" +
                "mContactId=" + mContactId +
                ", mContactName='" + mContactName + '\'' +
                ", mFirstLetter='" + mFirstLetter + '\'' +
                ", mNumber='" + mNumber + '\'' +
                '}';
    }

    /**
     * Compares exact classes and the id only, so name, letter and number never affect equality.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ContactModel that = (ContactModel) obj;
        return mContactId == that.mContactId;
    }

    /**
     * Hashes the id alone to stay consistent with equals for HashSet and HashMap use.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mContactId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mContactId);
        dest.writeString(mContactName);
        dest.writeString(mFirstLetter);
        dest.writeString(mNumber);
    }

    /**
     * 2 marks a contact row; the activities count only type 2 entries.
     */
    @Override
    public int getType() {
        return 2;
    }
}
