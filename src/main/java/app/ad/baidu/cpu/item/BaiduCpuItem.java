/*
 * Adapts one IBasicCPUData entry to the NewsItem interface. Title, images, source and time are
 * read from the entry on each call. The item type and news type come from the entry's type and
 * from how many images it carries. A null entry gives empty strings, null images and the default
 * item type.
 */
package app.ad.baidu.cpu.item;

import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.jalladex.adshell.model.AdBean;

import ad.shell.manager.news.data.bean.NewsItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BaiduCpuItem implements NewsItem {
    /**
     * May be null; each method that reads it checks it first.
     */
    public IBasicCPUData cpuData;

    public BaiduCpuItem(IBasicCPUData cpuData){
        this.cpuData = cpuData;
    }

    @Override
    public String getYYTitle() {
        return cpuData!=null?cpuData.getTitle():"";
    }

    @Override
    public List<String> getYYImageUrls() {
        // Order of preference: the small-image list when it has at least three entries, then a
        // non-empty large-image list, then a one-element list with the thumbnail, or an empty list
        // if there is no thumbnail. Two small images and one large image therefore give the large
        // list.
        if (cpuData != null) {
            List<String> imgUrls = cpuData.getImageUrls();
            List<String> smallImgUrls = cpuData.getSmallImageUrls();
            if (smallImgUrls != null && smallImgUrls.size() > 2) {
                return smallImgUrls;
            } else if (imgUrls != null && imgUrls.size() > 0) {
                return imgUrls;
            }else{
                List<String> tempImgUrls = new ArrayList<>();
                String thumbUrl = cpuData.getThumbUrl();
                if (thumbUrl != null) {
                    tempImgUrls.add(thumbUrl);
                }
                return tempImgUrls;
            }
        }
        return null;
    }

    @Override
    public int getYYItemType() {
        // Uses the same thresholds as getYYImageUrls, so the code matches that method's list.
        // Three or more small images give 1004, large images give 1005, and the thumbnail case
        // gives 1006. Entries typed "ad" give 2001, and a null entry gives 1005.
        int viewTypeNews = 1005;
        if (cpuData != null) {
            String type = cpuData.getType();
            if(type!=null&&"ad".equalsIgnoreCase(type)){
                return 2001;
            }else {
                List<String> imgUrls = cpuData.getImageUrls();
                List<String> smallImgUrls = cpuData.getSmallImageUrls();
                if (smallImgUrls != null && smallImgUrls.size() > 2) {
                    viewTypeNews = 1004;
                } else if (imgUrls != null && imgUrls.size() > 0) {
                    viewTypeNews = 1005;
                }else{
                    viewTypeNews = 1006;
                }
            }
        }
        return viewTypeNews;
    }

    @Override
    public int getYYNewsType() {
        if (cpuData != null) {
            String type = cpuData.getType();
            if(type!=null&&"ad".equalsIgnoreCase(type)){
                return 3;
            }
        }
        return 0;
    }

    @Override
    public String getYYSource() {
        if(cpuData != null){
            // TextUtils.equals is case-sensitive, unlike the checks in getYYItemType, so a type of
            // "AD" falls through to the author. Items built by BaiduCpuAd never have an "ad" type,
            // because it filters those out.
            if (TextUtils.equals("ad", cpuData.getType())) {
                String brandName = cpuData.getBrandName();
                if(!TextUtils.isEmpty(brandName)) {
                    return brandName;
                }else{
                    return "精选推荐";
                }
            }else{
                return cpuData.getAuthor();
            }
        }else{
            return "";
        }
    }

    @Override
    public String getYYPublishTime() {
        return cpuData!=null?formatTime(cpuData.getUpdateTime()):"";
    }

    /**
     * Turns "yyyy-MM-dd HH:mm" into a relative label in truncated steps of seconds, minutes,
     * hours, 30-day months and 365-day years. For example, 5400 seconds ago gives 5400/3600 = 1,
     * so "1小时前", and 45 days ago is 3888000 s, giving 1 month. A future time, or a null or
     * unparseable string, is returned unchanged.
     */
    public final String formatTime(String updateTime){
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            Date date = simpleDateFormat.parse(updateTime);
            if(date == null){
                return updateTime;
            }
            long targetTime = date.getTime();
            long currentTime = System.currentTimeMillis();
            if(currentTime < targetTime){
                return updateTime;
            }
            long duration = (currentTime - targetTime)/1000;
            //多少秒之前
            if(duration<60){
                return "刚刚";
            }
            //多少分钟之前
            if(duration<3600){
                return (int) (duration/60)+"分钟前";
            }
            //多少小时之前
            if(duration<86400){
                return (int) (duration/3600)+"小时前";
            }
            //多少天之前
            if(duration<2592000){
                return (int) (duration/86400)+"天前";
            }
            //多少月之前
            if(duration<31536000){
                return (int) (duration/2592000)+"月前";
            }
            return (int) (duration/31536000)+"年前";
        }catch (Throwable e){
        }
        return updateTime;
    }

    @Override
    public void handlerClick(View rootView) {
        if(cpuData!=null) {
            cpuData.handleClick(rootView);
        }
    }

    @Override
    public List<AdBean.AdSource> getAdList() {
        return null;
    }

    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public void setAdView(View adView) {

    }
}
