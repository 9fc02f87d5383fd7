/*
 * Holds ObjectIdentifier constants for SHA-2 digests, AES modes and key wrap, and DSA-with-SHA-2
 * signatures, as interface fields that are implicitly public, static and final. Each constant is
 * built once, when the interface is initialized, from a dotted-decimal string. The four DSA
 * entries are derived from the dsaWithSha2 arc rather than written out in full.
 */
package app.crypto.oid;

import asn1.ObjectIdentifier;

public interface NistObjectIds {

    ObjectIdentifier sha256 = new ObjectIdentifier("2.16.840.1.101.3.4.2.1");
    ObjectIdentifier sha384 = new ObjectIdentifier("2.16.840.1.101.3.4.2.2");
    ObjectIdentifier sha512 = new ObjectIdentifier("2.16.840.1.101.3.4.2.3");
    ObjectIdentifier sha224 = new ObjectIdentifier("2.16.840.1.101.3.4.2.4");

    /**
     * AES algorithm identifiers
     */
    ObjectIdentifier aes128Ecb = new ObjectIdentifier("2.16.840.1.101.3.4.1.1");
    ObjectIdentifier aes128Cbc = new ObjectIdentifier("2.16.840.1.101.3.4.1.2");
    ObjectIdentifier aes128Ofb = new ObjectIdentifier("2.16.840.1.101.3.4.1.3");
    ObjectIdentifier aes128Cfb = new ObjectIdentifier("2.16.840.1.101.3.4.1.4");
    ObjectIdentifier aes128Wrap = new ObjectIdentifier("2.16.840.1.101.3.4.1.5");

    /**
     * Each key size has its own block of final arcs. The aes128 entries end in 1 to 5, aes192 in
     * 21 to 25 and aes256 in 41 to 45, and each block repeats the order Ecb, Cbc, Ofb, Cfb, Wrap.
     */
    ObjectIdentifier aes192Ecb = new ObjectIdentifier("2.16.840.1.101.3.4.1.21");
    ObjectIdentifier aes192Cbc = new ObjectIdentifier("2.16.840.1.101.3.4.1.22");
    ObjectIdentifier aes192Ofb = new ObjectIdentifier("2.16.840.1.101.3.4.1.23");
    ObjectIdentifier aes192Cfb = new ObjectIdentifier("2.16.840.1.101.3.4.1.24");
    ObjectIdentifier aes192Wrap = new ObjectIdentifier("2.16.840.1.101.3.4.1.25");

    ObjectIdentifier aes256Ecb = new ObjectIdentifier("2.16.840.1.101.3.4.1.41");
    ObjectIdentifier aes256Cbc = new ObjectIdentifier("2.16.840.1.101.3.4.1.42");
    ObjectIdentifier aes256Ofb = new ObjectIdentifier("2.16.840.1.101.3.4.1.43");
    ObjectIdentifier aes256Cfb = new ObjectIdentifier("2.16.840.1.101.3.4.1.44");
    ObjectIdentifier aes256Wrap = new ObjectIdentifier("2.16.840.1.101.3.4.1.45");


    /**
     * signatures
     */
    ObjectIdentifier dsaWithSha2 = new ObjectIdentifier("2.16.840.1.101.3.4.3");
    /**
     * String concatenation turns dsaWithSha2 into text through its toString, and each id is that
     * text plus a suffix, such as .1 for dsaWithSha224. dsaWithSha2 must stay declared above these
     * lines, because an interface field initializer cannot read a later field by its simple name.
     */
    ObjectIdentifier dsaWithSha224 = new ObjectIdentifier(dsaWithSha2 + ".1");
    ObjectIdentifier dsaWithSha256 = new ObjectIdentifier(dsaWithSha2 + ".2");
    ObjectIdentifier dsaWithSha384 = new ObjectIdentifier(dsaWithSha2 + ".3");
    ObjectIdentifier dsaWithSha512 = new ObjectIdentifier(dsaWithSha2 + ".4");

}
