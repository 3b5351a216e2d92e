/*
 * Voice entry tied to an order, holding voice, voice_id, dateline and voice_time as strings.
 */
package com.rallavik.staff.model;

public class VoiceInfo {
    public String order_id;
    public String voice;
    public String voice_id;
    public String dateline;
    public String voice_time;
}
