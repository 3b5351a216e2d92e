package com.rallavik.staff.activity;

/**
 * Detail screen for an errand (paotui) order. The server answers every order type through the
 * takeaway calls, so this is the takeaway detail screen unchanged; ButterKnife binds it with the
 * superclass's binder.
 */
public class PaotuiOrderDetailActivity extends WaimaiOrderDetailActivity {
}
