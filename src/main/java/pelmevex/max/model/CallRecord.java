/*
 * Serializable value object for one call entry, which RecordDao fills from the app table or the
 * system call log; being Serializable lets it travel in a Bundle through putSerializable for the
 * local broadcast.
 */
package pelmevex.max.model;

import java.io.Serializable;

public final class CallRecord implements Serializable {
   private long id;
   /**
    * 1 for a system call-log entry, 2 for an app-table row, as RecordDao sets it.
    */
   private int type;
   private String name;
   private String phone;
   /**
    * The display-formatted number on records read back, or the raw number on records built for
    * saving.
    */
   private String location;
   private String address;
   private String date;
   /**
    * Formatted duration label; empty until set.
    */
   private String duration = "";
   /**
    * Call code as RecordDao writes it: 1 incoming answered, 2 outgoing, 3 incoming missed.
    */
   private int status;
   private String relativeDate;
   /**
    * Talk time in seconds; RecordDao writes -1 for its placeholder records and leaves 0 for
    * unconnected calls.
    */
   private long durationSeconds = 0L;
   /**
    * Epoch milliseconds of the same moment as date.
    */
   private long timestamp;
   private String extra;

   public final String getPhone() {
      return this.phone;
   }

   public final void setStatus(int status) {
      this.status = status;
   }

   public final void setId(long id) {
      this.id = id;
   }

   public final void setPhone(String phone) {
      this.phone = phone;
   }

   public final long getId() {
      return this.id;
   }

   public final void setType(int type) {
      this.type = type;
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

   public final void setLocation(String location) {
      this.location = location;
   }

   public final void setDurationSeconds(long durationSeconds) {
      this.durationSeconds = durationSeconds;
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

   public final int getStatus() {
      return this.status;
   }

   public final void setRelativeDate(String relativeDate) {
      this.relativeDate = relativeDate;
   }

   public final String getDuration() {
      return this.duration;
   }

   public final void setExtra(String extra) {
      this.extra = extra;
   }

   public final String getRelativeDate() {
      return this.relativeDate;
   }

   public final long getTimestamp() {
      return this.timestamp;
   }

   public final long getDurationSeconds() {
      return this.durationSeconds;
   }

   public final String getExtra() {
      return this.extra;
   }
}
