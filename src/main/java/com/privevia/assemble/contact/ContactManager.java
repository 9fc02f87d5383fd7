/*
 * A lazily created singleton that reads a contact prefix from preferences. It also holds a
 * serializable Contact type with a name, phone numbers and a selection flag.
 */
package com.privevia.assemble.contact;

import app.util.AppInfoUtil;
import app.util.PreferenceHelper;

import java.io.Serializable;

import base.AppContext;

public class ContactManager {

    private static ContactManager instance;

    private ContactManager() {
    }

    public static ContactManager getInstance() {
        if (instance == null) {
            synchronized (ContactManager.class) {
                if (instance == null) {
                    instance = new ContactManager();
                }
            }
        }
        return instance;
    }

    public String getPrefix() {
        // Reads the key prifix from the contact preferences. When the key is absent, the default
        // is the app name plus @, so an app named Notes gives Notes@.
        return PreferenceHelper.getStringPref("contact", "prifix", AppInfoUtil.getAppName(AppContext.getContext()) + "@");
    }

    public static class Contact implements Serializable {
        String name;
        String[] phones;

        /**
         * 是否勾选
         */
        boolean selected = false;

        public String getName() {
            return name;
        }

        public String getPhoneStr() {
            // A single number is returned as is; otherwise each number gets a trailing semicolon.
            // So {"1", "2"} gives "1;2;", and no numbers give an empty string. After the no-arg
            // constructor, phones is null until setPhone runs, and phones.length then throws
            // NullPointerException.
            if (phones.length == 1) {
                return phones[0];
            } else {
                StringBuilder sb = new StringBuilder();
                for (String phone : phones) {
                    sb.append(phone).append(";");
                }
                return sb.toString();
            }

        }

        public String[] getPhones() {
            return phones;
        }

        public Contact(String name, String... phones) {
            this.name = name;
            // The array is kept, not copied, so a caller that passes its own array shares it with
            // this Contact.
            this.phones = phones;
        }

        public Contact() {
        }

        public boolean isSelect() {
            return selected;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String... phone) {
            this.phones = phone;
        }

        public void setSelect(boolean selected) {
            this.selected = selected;
        }
    }

}
