/*
 * Describes one store location: coordinates, name, city, address, subtitle, phone, a map of extra
 * string values and a distance, each with a getter and a setter. Nothing here derives distance
 * from the coordinates; it holds whatever value was set.
 */
package app.parcel;

import java.util.Map;

public class StoreLocation {

	/**
	 * A boxed Double lets a missing coordinate stay null instead of defaulting to 0.0.
	 */
	public Double latitude;
	public Double longitude;
	public String name;
	public String city;
	public String address;
	public String subtitle;
	public String phone;
	public Map<String, String> extras;

	public String getName() {
		return name;
	}

	public String getCity() {
		return city;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Map<String, String> getExtras() {
		return extras;
	}

	public Double getDistance() {
		return distance;
	}

	public Double getLatitude() {
		return latitude;
	}

	public String getAddress() {
		return address;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * The parameter named city is stored as subtitle.
	 */
	public void setSubtitle(String city) {
		this.subtitle = city;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setExtras(Map<String, String> extras) {
		this.extras = extras;
	}

	public Double distance;
}
