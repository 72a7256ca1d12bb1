/*
 * Turns Retrofit responses for history requests into JSON data or callback results, and reports
 * each failure to an IHistoryCallBack. Raw ResponseBody results go through getRspBody first, which
 * checks HTTP success and a non-null body and parses the text as JSON. They then go through the
 * JSONObject overload of getRspDataAsJsonObj, which picks out the "data" object. Typed ResponseStr
 * results go through processRspReturnWithData, which sends a result code of -1 to processRspFail
 * and any other code to rspJudgeWithData, where a success or failure code is chosen. One shared
 * instance is reached through getInstance.
 */
package com.huawei.fairy.history.network;

import com.huawei.hwfairy.model.network.ResponseStr;

import android.text.TextUtils;

import com.huawei.fairy.history.HistoryConstants;
import com.huawei.fairy.history.factory.ThreadPoolProxyFactory;
import com.huawei.hwfairy.util.LogUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ParseResponseBody {
    public static final String TAG = ParseResponseBody.class.getSimpleName();

  private ParseResponseBody() {
  }

  /**
   * The holder class is loaded only on the first getInstance call, so the instance is built
   * lazily, and class initialization makes that build happen once even across threads.
   */
  private static class SingletonHolder {
    private static final ParseResponseBody INSTANCE = new ParseResponseBody();
  }

  public static ParseResponseBody getInstance() {
    return SingletonHolder.INSTANCE;
  }

  //解析响应体并取出其中的data对象
  public JSONObject getRspDataAsJsonObj(Response<ResponseBody> response, IHistoryCallBack historyCallBack,String method){
      // A null from getRspBody passes through the second step, which returns null at once, so the
      // callback hears of that failure only once, from getRspBody.
      JSONObject jsonBody = getRspBody(response, historyCallBack,method);
      JSONObject  jsonDataObj = getRspDataAsJsonObj(jsonBody, historyCallBack,method);
      return jsonDataObj;
  }

    /**
     * Returns the parsed top-level JSON object. It returns null, after sending ERROR_CODE_FAILED
     * with a null payload, when the call failed, the body is null, the text is not a JSON object
     * or reading it throws. With a null callback, failures are only logged.
     */
    public JSONObject getRspBody( Response<ResponseBody>response,IHistoryCallBack historyCallBack, String method){
        //1.“ok”表示请求成功和网络环境正常
        if(!response.isSuccessful()){
            //1.1否则，上报网络异常
            LogUtil.e(TAG,method + "() onResponse: response.isSuccessful() is false");
            if(historyCallBack != null) {
                historyCallBack.onResponse(HistoryConstants.ERROR_CODE_FAILED,null);
            }
            return null;
        }

        //2.判断网络层解析是否异常
        if(response.body() == null){
            //2.1否则上报网络异常码
            LogUtil.e(TAG,method + "() onResponse: response.body() is null");
            if(historyCallBack != null)  {
                historyCallBack.onResponse(HistoryConstants.ERROR_CODE_FAILED,null);
            }
            return null;
        }
        JSONObject jsonBody = null;
        // string() reads the whole body stream, so the body cannot be read again after this. A
        // body such as [1,2] is readable text, but the JSONObject constructor still throws
        // JSONException on it.
        try {
            //3.返回结果转成JSON格式 {“data”:{}} JSONObject
            String strBody = response.body().string();
            LogUtil.e(TAG,method + "() onResponse: response.body() json_str = " + strBody);
            jsonBody = new JSONObject(strBody);
        } catch (JSONException e) {
            LogUtil.e(TAG,method + "() onResponse: response.body() is not json object");
            if(historyCallBack != null)  {
                historyCallBack.onResponse(HistoryConstants.ERROR_CODE_FAILED,null);
            }
            return null;
        } catch (IOException e) {
            LogUtil.e(TAG,method + "() onResponse: IOException e = " + e.getMessage());
            if(historyCallBack != null)  {
                historyCallBack.onResponse(HistoryConstants.ERROR_CODE_FAILED,null);
            }
        }
        // On IOException the callback is notified but control falls through to here with jsonBody
        // still null, so the result is null as on the other failure paths.
        return jsonBody;
    }

  /**
   * Returns the "data" member of the body as a JSONObject. A null body, or one without "data",
   * gives null with no callback. So does a "data" that is not an object, e.g. {"data":"x"},
   * because getJSONObject then throws JSONException and jsonDataObj stays null.
   */
  public JSONObject getRspDataAsJsonObj(JSONObject jsonBody,IHistoryCallBack historyCallBack,String method){
    //1.判断返回的报文是否存在
    if (jsonBody == null){
        return null;
    }

    //2.解析消息体不存在Data，直接返回Data为空
    if(!jsonBody.has("data")){
      LogUtil.e(TAG,method + "() onResponse: body has no data");
      return null;
    }

    JSONObject  jsonDataObj = null;
    //3.body中有data,则提取data数据
    try {
        jsonDataObj = jsonBody.getJSONObject("data");
        LogUtil.e(TAG,method + "() onResponse: successfule!");
    } catch (JSONException e) {
        LogUtil.e(TAG, e.getMessage());
    }
    return jsonDataObj;
  }

    //模板解析
      public Object getResStr(Response<?> response, IHistoryCallBack historyCallBack, String method){
          //1.请求成功确定 否则直接返回ERROR
          if(!response.isSuccessful()){
              //1.1否则，上报网络异常
              LogUtil.e(TAG,method + "() onResponse: response.isSuccessful() is false");
              // Uses the same checks and callbacks as getRspBody, but returns the body Retrofit
              // already converted, unparsed, as an Object.
              if(historyCallBack != null) {
                  historyCallBack.onResponse(HistoryConstants.ERROR_CODE_FAILED,null);
              }
              return null;
          }
          //2.body解析通过确定 否则直接返回ERROR
          if(response.body() == null){
              //2.1否则上报网络异常码
              LogUtil.e(TAG,method + "() onResponse: response.body() is null");
              if(historyCallBack != null)  {
                  historyCallBack.onResponse(HistoryConstants.ERROR_CODE_FAILED,null);
              }
              return null;
          }

        LogUtil.e(TAG,method + "() onResponse: get body successful = " + response.body());
        return response.body();
    }
    //模板解析
  public void processRspReturnWithData(ResponseStr<?> responseStr,IHistoryCallBack historyCallBack, String method){
        // A result code of -1 counts as failure whatever the data holds. Any other code is judged
        // by its data with isOkContainData set to true, so on success the data itself reaches the
        // callback.
        if(responseStr.getResultCode()==-1){
          //返回错误代码直接按失败处理
            getInstance().processRspFail(historyCallBack,method);
        }else{
            //直接通过rspJudgeWithData调用上面ok还是fail
            rspJudgeWithData(responseStr,historyCallBack,true);
        }
  }

  /**
   * Returns the object as whatever type the call site infers, with no runtime check here; a
   * mismatch surfaces as ClassCastException where the result is assigned.
   */
  private <T> T cast(Object object) {
        return (T) object;
    }

  //模板解析
    private void rspJudgeWithData(ResponseStr<?> responseStr,IHistoryCallBack historyCallBack,boolean isOkContainData){
          // Null data or an empty string gives ERROR_CODE_FAILED with the placeholder string
          // "default_cloud_callback_object". Any other data gives ERROR_CODE_SUCCESS, carrying the
          // data when isOkContainData is true and the placeholder otherwise. For example, data ""
          // fails, while "abc" or a non-string object succeeds. The callback is called without a
          // null check.
          if( responseStr.getData() == null){
                //data 为空，返回错误码
              historyCallBack.onResponse(HistoryConstants.ERROR_CODE_FAILED,"default_cloud_callback_object");

          }else if(responseStr.getData() instanceof String){
              //data 为字符串
              String responseData=cast(responseStr.getData());
              if(TextUtils.isEmpty(responseData)){
                  //data 为空字符串,返回错误码
                  historyCallBack.onResponse(HistoryConstants.ERROR_CODE_FAILED,"default_cloud_callback_object");

              } else if(isOkContainData){
                  //data 不为空字符串
                    historyCallBack.onResponse(HistoryConstants.ERROR_CODE_SUCCESS,responseStr.getData());
                }else{
                    //如果前端不需要该data, 那么只返回默认对象
                    historyCallBack.onResponse(HistoryConstants.ERROR_CODE_SUCCESS,"default_cloud_callback_object");
                }

          }else{
              if(isOkContainData){
                  //如果前端需要返回data,那么直接返回data
                  historyCallBack.onResponse(HistoryConstants.ERROR_CODE_SUCCESS,responseStr.getData());
                  LogUtil.i(TAG,"rspJudgeWithData: responseStr.getData() = " + responseStr.getData());
              }else{
                  //如果前端不需要返回data，那么只返回默认对象
                  historyCallBack.onResponse(HistoryConstants.ERROR_CODE_SUCCESS,"default_cloud_callback_object");
              }
          }
    }

  //模板解析
    public  void processRspFail(IHistoryCallBack historyCallBack,String method){
         // Logs, then sends ERROR_CODE_FAILED with the placeholder string. Unlike getRspBody, the
         // callback is used without a null check, so a non-null one is required here.
         LogUtil.e(TAG,method + "() onResponse: response fail!");
          historyCallBack.onResponse(HistoryConstants.ERROR_CODE_FAILED,"default_cloud_callback_object");
          showErr(method);
            //添加线程池
            ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                }
            });
    }
    private void showErr(String method) {
    }

}
