/*
 * Collects the result of one skin test downloaded after detection. parseResultFromNetwork parses
 * the server reply, records the bucket name when present, and builds the one result bean that
 * matches testType. Each call replaces only the bean for that type and leaves the others as they
 * were, so one instance can gather several types over repeated calls. Beans not yet parsed stay
 * null, and uploadDataBean is set only through its public setter.
 */
package com.huawei.hwfairy.model.bean;

import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairyapi.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 检测后下载的结果数据
 */
public class DownDataBean
{
    private String bucketName;

    private CompositeBean compositeBean;

    private PoresBean poresBean;

    private BlackheadBean blackheadBean;

    private RedBean redBean;

    private SpotBean spotBean;

    private WrinkleBean wrinkleBean;

    private BrownBean brownBean;

    private NasolabialFoldBean nasolabialFoldBean;

    private PandaEyeBean pandaEyeBean;

    private UploadDataBean uploadDataBean;

    private AcneBean acneBean;

    public CompositeBean getCompositeBean()
    {
        return compositeBean;
    }

    /**
     * The composite, pores, blackhead, red, spot, wrinkle and brown setters are private, so only
     * parseResultFromNetwork can fill those beans; the nasolabial fold, panda eye and acne setters
     * are public.
     */
    private void setCompositeBean(CompositeBean compositeBean)
    {
        this.compositeBean = compositeBean;
    }

    public PoresBean getPoresBean()
    {
        return poresBean;
    }

    private void setPoresBean(PoresBean poresBean)
    {
        this.poresBean = poresBean;
    }

    public BlackheadBean getBlackheadBean()
    {
        return blackheadBean;
    }

    private void setBlackheadBean(BlackheadBean blackheadBean)
    {
        this.blackheadBean = blackheadBean;
    }

    public RedBean getRedBean()
    {
        return redBean;
    }

    private void setRedBean(RedBean redBean)
    {
        this.redBean = redBean;
    }

    public SpotBean getSpotBean()
    {
        return spotBean;
    }

    private void setSpotBean(SpotBean spotBean)
    {
        this.spotBean = spotBean;
    }

    public WrinkleBean getWrinkleBean()
    {
        return wrinkleBean;
    }

    private void setWrinkleBean(WrinkleBean wrinkleBean)
    {
        this.wrinkleBean = wrinkleBean;
    }

    public NasolabialFoldBean getNasolabialFoldBean()
    {
        return nasolabialFoldBean;
    }

    public void setNasolabialFoldBean(NasolabialFoldBean nasolabialFoldBean)
    {
        this.nasolabialFoldBean = nasolabialFoldBean;
    }

    public PandaEyeBean getPandaEyeBean()
    {
        return pandaEyeBean;
    }

    public void setPandaEyeBean(PandaEyeBean pandaEyeBean)
    {
        this.pandaEyeBean = pandaEyeBean;
    }

    public BrownBean getBrownBean()
    {
        return brownBean;
    }

    private void setBrownBean(BrownBean brownBean)
    {
        this.brownBean = brownBean;
    }

    /** 
     * 获取：存储桶名
     */
    public String getBucketName()
    {
        return bucketName;
    }

    /** 
     * 设置：存储桶名
     */
    public void setBucketName(String bucketName)
    {
        this.bucketName = bucketName;
    }

    public UploadDataBean getUploadDataBean()
    {
        return uploadDataBean;
    }

    public void setUploadDataBean(UploadDataBean uploadDataBean)
    {
        this.uploadDataBean = uploadDataBean;
    }
    
    public AcneBean getAcneBean()
    {
        return acneBean;
    }

    public void setAcneBean(AcneBean acneBean)
    {
        this.acneBean = acneBean;
    }

    public void parseResultFromNetwork(long time, String deviceID, String result, int testType)
        throws JSONException
    {
        // A malformed result string throws JSONException here, before any field changes.
        JSONObject jsonObject = new JSONObject(result);
        // If the key is absent, bucketName stays as it was (null at first). If the key is present,
        // the name the server sent is stored.
        if (jsonObject.has("bucketname")) {
            this
                .setBucketName(jsonObject.getString("bucketname"));
        }

        // testType picks the bean: 0 pores, 1 blackhead, 2 red, 3 spot, 4 wrinkle, 5 composite, 6
        // brown, 8 nasolabial fold, 9 panda eye, 10 acne. Any other value, 7 included, only logs,
        // although bucketName may already have changed above.
        switch (testType) {
            case 0:
                // Each case parses into a new bean before storing it, so if parsing throws, the
                // bean stored earlier for that type is kept.
                PoresBean poresBean = new PoresBean();
                poresBean.parseResultFromNetwork(time, deviceID, jsonObject);
                this.setPoresBean(poresBean);
                break;
            case 1:
                BlackheadBean temp = new BlackheadBean();
                temp.parseResultFromNetwork(time, deviceID, jsonObject);
                this.setBlackheadBean(temp);
                break;
            case 2:
                RedBean redBean = new RedBean();
                redBean.parseResultFromNetwork(time, deviceID, jsonObject);
                this.setRedBean(redBean);
                break;
            case 3:
                SpotBean spotBean = new SpotBean();
                spotBean.parseResultFromNetwork(time, deviceID, jsonObject);
                this.setSpotBean(spotBean);
                break;
            case 4:
                WrinkleBean wrinkleBean = new WrinkleBean();
                wrinkleBean.parseResultFromNetwork(time, deviceID, jsonObject);
                this.setWrinkleBean(wrinkleBean);
                break;
            case 5:
                CompositeBean compositeBean = new CompositeBean();
                // The composite bean is filled by its own parseCompResultFromNetwork, not by a
                // parseResultFromNetwork method.
                compositeBean.parseCompResultFromNetwork(time, deviceID, jsonObject);
                this.setCompositeBean(compositeBean);
                break;
            case 6:
                BrownBean brownBean = new BrownBean();
                brownBean.parseResultFromNetwork(time, deviceID, jsonObject);
                this.setBrownBean(brownBean);
                break;
            case 8:
                NasolabialFoldBean nasolabialFoldBean = new NasolabialFoldBean();
                nasolabialFoldBean.parseResultFromNetwork(time, deviceID, jsonObject);
                this.setNasolabialFoldBean(nasolabialFoldBean);
                break;
            case 9:
                PandaEyeBean pandaEyeBean = new PandaEyeBean();
                pandaEyeBean.parseResultFromNetwork(time, deviceID, jsonObject);
                this.setPandaEyeBean(pandaEyeBean);
                break;
            case 10:
                AcneBean acneBean = new AcneBean();
                acneBean.parseResultFromNetwork(time, deviceID, jsonObject);
                this.setAcneBean(acneBean);
                break;
            default:
                Logger.logMessage("default", "default");
        }
    }
}
