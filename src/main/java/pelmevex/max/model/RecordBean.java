/*
 * Plain mutable holder for one call-list entry, with display strings, a status code and an epoch
 * timestamp; unlike CallRecord it is not Serializable. Every field has both a setter and a getter
 * except remark, which can only be set, and enabled, which can only be read.
 */
package pelmevex.max.model;

public final class RecordBean {
   private String tag;
   private String name;
   /**
    * Epoch milliseconds, the same unit CallRecord uses for its timestamp.
    */
   private long timestamp;
   private String phone;
   private String location;
   private String address;
   private String date;
   private String duration;
   private int status;
   private String relativeDate;
   private String note;
   private String code;
   private String label;
   private String memo;
   /**
    * Nothing in the class writes this field, so isEnabled returns false for every instance.
    */
   private boolean enabled = false;
   /**
    * Set through setRemark; no method here returns it.
    */
   private String remark;
   private String extra;

   public final long getTimestamp() {
      return this.timestamp;
   }

   public final void setStatus(int status) {
      this.status = status;
   }

   public final void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final String getName() {
      return this.name;
   }

   public final void setPhone(String phone) {
      this.phone = phone;
   }

   public final String getPhone() {
      return this.phone;
   }

   public final void setLocation(String location) {
      this.location = location;
   }

   public final String getLocation() {
      return this.location;
   }

   public final void setAddress(String address) {
      this.address = address;
   }

   public final String getAddress() {
      return this.address;
   }

   public final void setDate(String date) {
      this.date = date;
   }

   public final String getDate() {
      return this.date;
   }

   public final void setDuration(String duration) {
      this.duration = duration;
   }

   public final String getDuration() {
      return this.duration;
   }

   public final void setRelativeDate(String relativeDate) {
      this.relativeDate = relativeDate;
   }

   public final String getRelativeDate() {
      return this.relativeDate;
   }

   public final void setNote(String note) {
      this.note = note;
   }

   public final String getNote() {
      return this.note;
   }

   public final void setTag(String tag) {
      this.tag = tag;
   }

   public final String getTag() {
      return this.tag;
   }

   public final void setCode(String code) {
      this.code = code;
   }

   public final String getCode() {
      return this.code;
   }

   public final void setLabel(String label) {
      this.label = label;
   }

   public final String getLabel() {
      return this.label;
   }

   public final void setMemo(String memo) {
      this.memo = memo;
   }

   public final String getMemo() {
      return this.memo;
   }

   public final void setRemark(String remark) {
      this.remark = remark;
   }

   public final String getExtra() {
      return this.extra;
   }

   public final void setExtra(String extra) {
      this.extra = extra;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }
}
