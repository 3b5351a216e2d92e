/*
 * Stores the picked server hosts in the SP.getAppNet() store and rebuilds Api from them.
 * getServerUrl turns the stored hosts into the "old, separator, new" form the base dialog shows.
 * setServerUrl writes the choice back, moves both hosts to the front of a JSON history list, then
 * calls Api.initUrl and the IChangeState listener. defaultServerUrlList reads that history,
 * seeding it with six entries when it is empty.
 */
package com.rallavik.staff.widget.forbeta;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.rallavik.staff.model.Api;
import com.rallavik.staff.utils.Utils;
import com.rallavik.staff.utils.store.SP;

import java.util.ArrayList;
import java.util.List;

public class ServerSelectDialog extends BaseServerDialog {


    public interface IChangeState {
        void onSuccess();
    }

    /**
     * Notified only after the keys, history and Api.initUrl all succeed; an exception anywhere in
     * setServerUrl skips it.
     */
    private IChangeState changeStateEvent;

    public ServerSelectDialog(Activity context, IChangeState listener) {
        super(context);
        changeStateEvent = listener;
    }

    @Override
    protected void setServerUrl(String selectedUrl) {
        try {
            String[] urls = selectedUrl.split(Api.splitStr4Url);
            // Stored hosts carry a trailing "."; "正式服", or an empty second host (split drops it),
            // is stored as "". Only a bare "正式服" with no separator, or an empty value, clears all
            // three keys.
            if (!TextUtils.isEmpty(selectedUrl) && !TextUtils.equals(selectedUrl, "正式服")) {
                if (TextUtils.equals(urls[0], "正式服")) {
                    SP.getAppNet().put("base_url", "");
                    SP.getAppNet().put("base_picurl", "");
                } else {
                    SP.getAppNet().put("base_url", urls[0] + ".");
                    SP.getAppNet().put("base_picurl", urls[0] + ".");
                }

                if (urls.length < 2 || TextUtils.equals(urls[1], "正式服")) {
                    SP.getAppNet().put("server_new", "");
                } else {
                    SP.getAppNet().put("server_new", urls[1] + ".");
                }

            } else {
                SP.getAppNet().put("server_new", "");
                SP.getAppNet().put("base_url", "");
                SP.getAppNet().put("base_picurl", "");
            }
            // Example: history [正式服, test, t0, e0, p0, p1] and a choice of e0 and p0 becomes [e0,
            // p0, 正式服, test, t0, p1]; urls[1] is moved first, so urls[0] ends up at the head.
            List<String> oldlist = JSONArray.parseArray(SP.getAppNet().getString("base_url_history"), String.class);
            if (urls.length >= 2) {
                if (oldlist.contains(urls[1])) {
                    oldlist.remove(urls[1]);
                }
                oldlist.add(0, urls[1]);
            }

            if (oldlist.contains(urls[0])) {
                oldlist.remove(urls[0]);
            }
            oldlist.add(0, urls[0]);
            SP.getAppNet().put("base_url_history", JSONArray.toJSONString(oldlist));
            Api.initUrl();
            changeStateEvent.onSuccess();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected String getServerUrl() {
        String tmpHost = SP.getAppNet().getString("base_url");
        String tmpHostNew = SP.getAppNet().getString("server_new");
        // base_urlinit is read once, before it may be set below, so on first run both defaults
        // come from the uninitialised branch.
        String isInIt = SP.getAppNet().getString("base_urlinit");
        Utils.syso("init host : " + tmpHost);
        if (TextUtils.isEmpty(tmpHost)) {
            // First run with nothing stored gives test and t0; later runs fill an empty key with
            // "正式服".
            if (isInIt.isEmpty()) {
                tmpHost = "test.";
                SP.getAppNet().put("base_urlinit", "init success");
            } else {
                tmpHost = "正式服.";
            }
        }
        if (TextUtils.isEmpty(tmpHostNew)) {
            if (isInIt.isEmpty()) {
                tmpHostNew = "t0.";
            } else {
                tmpHostNew = "正式服.";
            }
        }
        // Drops the trailing "." stored with each host; for example "test." and "t0." become
        // "test", the separator and "t0".
        return tmpHost.substring(0, tmpHost.length() - 1) + Api.splitStr4Url + tmpHostNew.substring(0, tmpHostNew.length() - 1);
    }

    @Override
    protected List<String> defaultServerUrlList() {
        List<String> list;
        try {
            String historyStr = SP.getAppNet().getString("base_url_history");
            // Only an empty history string is seeded; a parse failure falls to the catch and
            // yields an empty list, without rewriting the stored value.
            if (historyStr.isEmpty()) {
                list = new ArrayList<>();
                list.add("正式服");
                list.add("test");
                list.add("t0");
                list.add("e0");
                list.add("p0");
                list.add("p1");
                SP.getAppNet().put("base_url_history", JSONArray.toJSONString(list));
            } else {
                list = JSONArray.parseArray(SP.getAppNet().getString("base_url_history"), String.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }
}
