package com.rallavik.staff.activity;

/**
 * Detail screen for a purchase (buy) order. The server answers every order type through the
 * takeaway calls, so this is the takeaway detail screen unchanged; ButterKnife binds it with the
 * superclass's binder.
 */
public class MaiOrderDetailActivity extends WaimaiOrderDetailActivity {
}
