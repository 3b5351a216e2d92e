package com.rallavik.staff.activity;

/**
 * Detail screen for a delivery (song) order. The server answers every order type through the
 * takeaway calls, so this is the takeaway detail screen unchanged; ButterKnife binds it with the
 * superclass's binder.
 */
public class SongOrderDetailActivity extends WaimaiOrderDetailActivity {
}
