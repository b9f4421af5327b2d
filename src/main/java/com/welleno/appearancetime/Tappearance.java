/*
 * Holds one nearby-user record from a server reply: ids, coordinates and time kept as raw strings,
 * plus gender, age and two image fields. Every field starts non-null (strings empty, id 0), so
 * getters return null only if a setter stored null. parseAppearanceIq fills it from one user
 * element, the attributes by position and img from the element text. toString renders every field
 * in a fixed block with CRLF line ends, which the activity writes to a text file for each record.
 */
package com.welleno.appearancetime;

public class Tappearance {
	
	 /**
	  * The XML parse never sets this, so parsed records keep 0.
	  */
	 private int id = 0;
     private String user_id = "";
     private String imei = "";
     private String udid = "";
     /**
      * Coordinates stay as the attribute text; callers must parse them before any numeric use.
      */
     private String longitude = "";
     private String latitude = "";
     private String time = "";
     private String geolocation = "";
     /**
      * img holds the text inside the user element, while imgsrc holds its tenth attribute.
      */
     private String img = "";
     private String gender = "";
     private String age = "";
     private String imgsrc = "";

     public String getAge() {
         return age;
     }

     public String getGender() {
         return gender;
     }

     public String getGeolocation() {
         return geolocation;
     }

     public int getId() {
         return id;
     }

     public String getImei() {
         return imei;
     }

     public String getImg() {
         return img;
     }

     public String getImgsrc() {
         return imgsrc;
     }


     public String getLatitude() {
         return latitude;
     }


     public String getLongitude() {
         return longitude;
     }

     public String getTime() {
         return time;
     }

     public String getUdid() {
         return udid;
     }

     public String getUser_id() {
         return user_id;
     }


     public void setAge(String age) {
         this.age = age;
     }

     public void setGender(String gender) {
         this.gender = gender;
     }


     public void setGeolocation(String geolocation) {
         this.geolocation = geolocation;
     }

     public void setId(int id) {
         this.id = id;
     }

     public void setImei(String imei) {
         this.imei = imei;
     }

     public void setImg(String img) {
         this.img = img;
     }

     public void setImgsrc(String imgsrc) {
         this.imgsrc = imgsrc;
     }

     public void setLatitude(String latitude) {
         this.latitude = latitude;
     }


     public void setLongitude(String longitude) {
         this.longitude = longitude;
     }

     public void setTime(String time) {
         this.time = time;
     }


     public void setUdid(String udid) {
         this.udid = udid;
     }

     public void setUser_id(String user_id) {
         this.user_id = user_id;
     }

     @Override
     public String toString() {
         // The block opens and closes with a dashed rule and puts each field on its own
         // CRLF-terminated line, id first and imgsrc last, so the written files read one field per
         // line.
         StringBuffer buffer = new StringBuffer();
         buffer.append("\r\n--------------------- Tappearance Infomation ---------------------\r\n");
         buffer.append("  id        =").append(id).append("\r\n");
         buffer.append("  user_id      =").append(user_id).append("\r\n");
         buffer.append("  imei      =").append(imei).append("\r\n");
         buffer.append("  udid        =").append(udid).append("\r\n");
         buffer.append("  longitude        =").append(longitude).append("\r\n");
         buffer.append("  latitude        =").append(latitude).append("\r\n");
         buffer.append("  time        =").append(time).append("\r\n");
         buffer.append("  geolocation        =").append(geolocation).append("\r\n");
         buffer.append("  img        =").append(img).append("\r\n");
         buffer.append("  gender        =").append(gender).append("\r\n");
         buffer.append("  age        =").append(age).append("\r\n");
         buffer.append("  imgsrc        =").append(imgsrc).append("\r\n");

         buffer
                 .append("-----------------------------------------------------------\r\n");

         return buffer.toString();
     }
}
