/*
 * Shop summary with title, phone, address, logo and id, held in Data.shop.
 */
package com.rallavik.staff.model;

public class Shop {
    public String title;
    public String phone;
    public String addr;
    public String logo;
    public String shop_id;
}
