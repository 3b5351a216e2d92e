/*
 * Serializable identity record of name, number, photo and verify strings.
 */
package com.rallavik.staff.model;

import java.io.Serializable;

public class Verify implements Serializable {
    public String id_name;
    public String id_number;
    public String id_photo;
    public String verify;
}
