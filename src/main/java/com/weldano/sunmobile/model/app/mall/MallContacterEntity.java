/*
 * Read-only holder for the delivery contact of a mall order: the recipient's name, phone number
 * and address, all kept as strings.
 */
package com.weldano.sunmobile.model.app.mall;

import java.io.Serializable;

/**
 * The delivery contact of an order.
 */
public class MallContacterEntity implements Serializable {

    private String contacterName;
    private String contacterTel;
    private String contacterAdrr;

    public String getContacterName() {
        return contacterName;
    }

    public String getContacterTel() {
        return contacterTel;
    }

    public String getContacterAdrr() {
        return contacterAdrr;
    }
}
