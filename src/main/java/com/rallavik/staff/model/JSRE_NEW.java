/*
 * Empty class with no fields or methods; an instance carries no data.
 */
package com.rallavik.staff.model;

public class JSRE_NEW {
}
