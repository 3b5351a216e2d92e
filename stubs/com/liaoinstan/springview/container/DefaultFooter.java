// Stand-in for SpringView's DefaultFooter: the line shown below the list while more loads
// (the header's look with its own text).
package com.liaoinstan.springview.container;

import android.content.Context;

public class DefaultFooter extends DefaultHeader {
    public DefaultFooter(Context context) {
        super(context, "正在加载…");
    }
}
