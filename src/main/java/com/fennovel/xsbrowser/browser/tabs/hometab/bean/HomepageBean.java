/*
 * A Gson model for a homepage payload that holds a nested weather object. The @SerializedName
 * annotations map snake_case JSON keys to fields, for example "aqi_text" to aqiText and
 * "weather_text" to weatherText.
 */
package com.fennovel.xsbrowser.browser.tabs.hometab.bean;

import com.dorromex.baselib.base.bean.BaseBean;

import com.google.gson.annotations.SerializedName;

public class HomepageBean extends BaseBean {
    @SerializedName("weather")
    private WeatherBean weatherBean;

    public WeatherBean getWeatherBean() {
        return weatherBean;
    }

    public void setWeatherBean(WeatherBean weatherBean) {
        this.weatherBean = weatherBean;
    }

    /**
     * Holds the city, the air-quality text, the temperature and the weather description from the
     * "weather" object.
     */
    public static class WeatherBean extends BaseBean {

        @SerializedName("city")
        private String city;
        @SerializedName("aqi_text")
        private String aqiText;
        /**
         * A primitive float, so a missing "temperature" key leaves 0.0 instead of null.
         */
        @SerializedName("temperature")
        private float temperature;
        @SerializedName("weather_text")
        private String weatherText;

        public String getAqiText() {
            return aqiText;
        }

        public String getCity() {
            return city;
        }

        public float getTemperature() {
            return temperature;
        }

        public String getWeatherText() {
            return weatherText;
        }

        public void setAqiText(String aqiText) {
            this.aqiText = aqiText;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setTemperature(float temperature) {
            this.temperature = temperature;
        }

        public void setWeatherText(String weatherText) {
            this.weatherText = weatherText;
        }
    }
}
