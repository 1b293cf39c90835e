/*
 * getValue returns the extension's full encoding, ready to concatenate.
 */
package app.net.cert;

/**
 * One extension of a certificate request, as complete DER (SEQUENCE { OID, OCTET STRING }).
 */
public interface Attribute {
    byte[] getValue();
}
