/*
 * Fetches two url lists from a server, joins each into a comma-separated string for the caller,
 * and keeps parsed prefix and regex lists for matching urls. setMProtocol installs the Retrofit
 * client before getNetWorkMsg runs. The received strings can then go through setStartList and
 * setRegularList, after which checkStart and checkRegulars test urls against the shared lists.
 */
package com.huawei.dg.checkurl;

import com.google.gson.Gson;
import com.huawei.dg.checkurl.network.IWhiteUrlCallBack;
import com.huawei.dg.checkurl.network.IWhiteUrlCloudClient;
import com.huawei.dg.checkurl.network.WhiteUrlAccessClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class WhiteUrlUtil {

    public static final String WHITE_URL_START = "WHITE_URL_START";

    public static final String WHITE_URL_REGULAR = "WHITE_URL_REGULAR";

    public final static int LIST_SIZE = 10;

    private List<String> startList;

    private List<String> regularList;

    public WhiteUrlUtil() {
        startList = new ArrayList<>(LIST_SIZE);
        regularList = new ArrayList<>(LIST_SIZE);
    }

    public static synchronized WhiteUrlUtil getInstance() {
        return WhiteUrlUtil.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final WhiteUrlUtil instance = new WhiteUrlUtil();
    }

    /**
     * Results arrive through callBack, not a return value; regularLst is called before
     * startWithLst in both branches, with empty strings when the fetch fails.
     */
    public void getNetWorkMsg(IWhiteUrlBeanCallBack callBack) {
        WhiteUrlAccessClient.getInstance().getAllOperationWhiteUrl(new IWhiteUrlCallBack() {

            @Override
            public void onResponse(int errorCode, Object object) {
                if (errorCode == WhiteUrlContent.ERROR_CODE_SUCCESS) {
                    Gson gson = new Gson();
                    // On success object is the "data" JSONObject, so toString gives the JSON text
                    // that Gson maps onto WhiteUrlBean.
                    WhiteUrlBean bean = gson.fromJson(object.toString(), WhiteUrlBean.class);

                    String regularStra = "";
                    String startWithStra = "";
                    if (bean != null) {
                        if (bean.getMregularLst() != null && bean.getMregularLst().size() != 0) {
                            for (UrlBean urlBean : bean.getMregularLst()) {
                                // Each url gets a trailing comma, so entries a and b give "a,b,".
                                regularStra += urlBean.getUrl() + ",";
                            }
                        }
                        if (bean.getMstartWithLst() != null && bean.getMstartWithLst().size() != 0) {
                            for (UrlBean urlBean : bean.getMstartWithLst()) {
                                startWithStra += urlBean.getUrl() + ",";
                            }
                        }
                    }
                    callBack.regularLst(regularStra);
                    callBack.startWithLst(startWithStra);
                } else {
                    callBack.regularLst("");
                    callBack.startWithLst("");
                }
            }
        });
    }

    public void setStartList(String urlListStr) {
        startList.clear();
        // String.split drops trailing empty pieces, so "a,b," yields a and b; an inner gap, as in
        // "a,,b", still yields an empty piece, which is filtered below.
        String[] strings = urlListStr.split(",");
        for (String prefix : strings) {
            // an empty prefix would match every url
            if (!prefix.isEmpty()) {
                startList.add(prefix);
            }
        }
    }

    public List<String> getStartList() {
        // Returns the live list, not a copy, so a caller's changes affect checkStart.
        return startList;
    }

    public List<String> getRegularList() {
        return regularList;
    }
    public void setRegularList(String urlListStr) {
        regularList.clear();
        // Unlike setStartList, empty pieces are kept: "" splits into one empty pattern, which
        // matches only an empty url.
        String[] strings = urlListStr.split(",");
        for (String regex : strings) {
            regularList.add(regex);
        }
    }

    public boolean checkStart(String url) {
        if (startList == null || startList.size() == 0) {
            return false;
        }
        boolean checkStartResult = false;
        // Returns on the first matching prefix; with "ab" and "cd", url "cdx" matches on the
        // second pass.
        for (String prefix : startList) {
            checkStartResult = url.startsWith(prefix);
            if (checkStartResult) {
                return true;
            }
        }
        return checkStartResult;
    }

    public boolean checkRegulars(String url) {
        if (regularList == null || regularList.size() == 0) {
            return false;
        }
        boolean checkRegularResult = false;
        for (String regex : regularList) {
            // String.matches needs the whole url to match: "abc.*" accepts "abcd" but not "xabc";
            // a malformed pattern throws PatternSyntaxException.
            checkRegularResult = url.matches(regex);
            if (checkRegularResult) {
                return true;
            }
        }
        return checkRegularResult;
    }

    public void setMProtocol(Retrofit retrofit) {
        // Until this runs, getNetWorkMsg reports failure and both callbacks get empty strings.
        WhiteUrlContent.setmProtocol(retrofit.create(IWhiteUrlCloudClient.class));
    }
}
