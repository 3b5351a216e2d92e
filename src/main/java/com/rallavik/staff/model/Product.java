/*
 * One product line of an order: id, name, price, count, spec and package price as strings, with
 * order_id linking it back.
 */
package com.rallavik.staff.model;

public class Product {
    public String product_id;
    public String product_name;
    public String product_price;
    public String product_number;
    public String pid;
    public String spec_id;
    public String amount;
    public String package_price;
    public String order_id;
}
