package com.pelmevex.app.model;

/**
 * A prize of the turntable (&lt;reward_type id name startAngle endAngle description&gt;): latitude
 * and longitude hold the start and end angle of its sector.
 */
public class GeoPoint {
	public int type;
	public String name;
	public float latitude;
	public float longitude;
	public String address;
}
