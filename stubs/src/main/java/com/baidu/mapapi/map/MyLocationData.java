// Stand-in for the Baidu map SDK's MyLocationData: the fix the location layer shows.
package com.baidu.mapapi.map;

public final class MyLocationData {
	public final double latitude;
	public final double longitude;
	public final float accuracy;
	public final float direction;

	MyLocationData(Builder b) {
		latitude = b.latitude;
		longitude = b.longitude;
		accuracy = b.accuracy;
		direction = b.direction;
	}

	public static final class Builder {
		double latitude;
		double longitude;
		float accuracy;
		float direction;

		public Builder latitude(double v) {
			latitude = v;
			return this;
		}

		public Builder longitude(double v) {
			longitude = v;
			return this;
		}

		public Builder accuracy(float v) {
			accuracy = v;
			return this;
		}

		public Builder direction(float v) {
			direction = v;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(this);
		}
	}
}
