/*
 * Holds process-wide account, server and session settings in static fields, several of them backed
 * by SystemStore. The setters for phone number, account name, password, token, user level and host
 * write both the field and the store. The matching getters, except getHost, reload a field from
 * the store only when it is empty, while getHost prefers any stored address. Other values are set
 * once when the class loads, from DomainConfig, MaxApplication and literals. That static block
 * calls MaxApplication.getInstance(), so first use of the class depends on that instance.
 */
package pelmevex.max.model;

import com.pelmevex.app.R;

import pelmevex.max.format.DomainConfig;
import pelmevex.max.format.SystemStore;
import pelmevex.max.project.im.MaxApplication;

public final class AppSettings {
   /**
    * An empty string marks an unset value; the lazy getters treat "" as the cue to read
    * SystemStore.
    */
   public static String accountId = "";
   public static String sessionSecret = "";
   public static String versionId = "";
   public static String channelId = "";
   public static String phoneNumber = "";
   public static String accountName = "";
   public static String password = "";
   public static String userLevel = "";
   public static String backupServer = "";
   public static String token = "";
   public static String refreshToken = "";
   public static String nickname = "";
   public static String phoneModel = "";
   /**
    * host and port describe the VoIP server; getHost can replace host with the stored address.
    */
   private static String host;
   private static int port;
   private static String stunHost;
   public static String imMention;
   private static int imPort;
   private static String imIp;
   public static String avatarUrl;
   public static String pullPathKey;
   private static String url;
   private static String pullPath;
   public static String region;
   public static String locale;
   public static String timezone;

   static {
      host = "voip.service.example";
      port = MaxApplication.getDefaultPort();
      stunHost = "stun.service.example";
      // imMention and imIp come from the same string resource, with "@" in front for imMention.
      imMention = "@" + MaxApplication.getInstance().getResourceString(R.string.imIp);
      imPort = 8080;
      imIp = MaxApplication.getInstance().getResourceString(R.string.imIp);
      avatarUrl = "";
      pullPathKey = "";
      // Copied once from DomainConfig at class load, so later changes there are not seen by
      // getUrl.
      url = DomainConfig.pushMsgDomain;
      pullPath = "";
      region = "";
      locale = "";
      timezone = "";
   }

   /**
    * Overwrites versionId with DomainConfig.versionId on every call, so any earlier value of the
    * field is never returned.
    */
   public static String getVersionId() {
      String configured = DomainConfig.versionId;
      versionId = configured;
      return configured;
   }

   public static void setPort(int value) {
      port = value;
   }

   /**
    * Null becomes "" in both the field and the store, so the field is never null after this call.
    */
   public static void setPhoneNumber(String value) {
      String phone;
      if (value != null) {
         phone = value;
      } else {
         phone = "";
      }

      phoneNumber = phone;
      SystemStore.setUserPhone(phone);
   }

   public static String getChannelId() {
      // Falls back to the built-in channel when the stored value is empty or differs from it
      if (channelId.equals("") && ((channelId = SystemStore.getFlag()).equals("") || !channelId.equals(DomainConfig.channelId))) {
         // The flag is written only for a non-empty default, but channelId takes the default below
         // either way.
         String configured = DomainConfig.channelId;
         if (configured != null && !"".equals(configured)) {
            channelId = configured;
            SystemStore.setFlag(configured);
         }

         channelId = DomainConfig.channelId;
      }

      return channelId;
   }

   public static void setAccountName(String value) {
      String name;
      if (value != null) {
         name = value;
      } else {
         name = "";
      }

      accountName = name;
      SystemStore.setAccount(name);
   }

   /**
    * Only an empty field triggers the store read, and a null from the store leaves "" in place.
    */
   public static String getPhoneNumber() {
      if (phoneNumber.equals("") && SystemStore.getUserPhone() != null) {
         phoneNumber = SystemStore.getUserPhone();
      }

      return phoneNumber;
   }

   public static void setPassword(String value) {
      String name;
      if (value != null) {
         name = value;
      } else {
         name = "";
      }

      password = name;
      // Stored under SystemStore's password slot, and getPassword reads back the same slot.
      SystemStore.setPassword(name);
   }

   public static String getAccountName() {
      if ("".equals(accountName) && SystemStore.getAccount() != null) {
         accountName = SystemStore.getAccount();
      }

      return accountName;
   }

   public static void setUserLevel(String value) {
      // The field gets "" for null, but the store receives the argument unchanged, null included.
      userLevel = value != null ? value : "";
      SystemStore.setUserLevel(value);
   }

   public static String getPassword() {
      if (password.equals("") && SystemStore.getPassword() != null) {
         password = SystemStore.getPassword();
      }

      return password;
   }

   /**
    * The token is kept in SystemStore's nickname slot, and getToken reads it back from the same
    * slot.
    */
   public static void setToken(String value) {
      String newToken;
      if (value != null) {
         newToken = value;
      } else {
         newToken = "";
      }

      token = newToken;
      SystemStore.setNickname(newToken);
   }

   public static String getUserLevel() {
      if (userLevel.equals("") && SystemStore.getUserLevel() != null) {
         userLevel = SystemStore.getUserLevel();
      }

      return userLevel;
   }

   /**
    * Null or empty values are ignored, leaving both the field and the stored address as they were.
    */
   public static void setHost(String value) {
      if (value != null && !"".equals(value)) {
         host = value;
         SystemStore.setVoipAddress(value);
      }

   }

   public static String getToken() {
      if (token.equals("") && SystemStore.getNickname() != null) {
         token = SystemStore.getNickname();
      }

      return token;
   }

   /**
    * Kept in memory only; unlike setHost, nothing is written to SystemStore.
    */
   public static void setStunHost(String value) {
      if (value != null && value.length() != 0) {
         stunHost = value;
      }

   }

   /**
    * A non-null stored address replaces host on every call, even when host is already set.
    */
   public static String getHost() {
      if (SystemStore.getVoipAddress() != null) {
         host = SystemStore.getVoipAddress();
      }

      return host;
   }

   public static String getStunHost() {
      return stunHost;
   }

   public static int getPort() {
      return port;
   }

   public static String getImMention() {
      return imMention;
   }

   public static String getImIp() {
      return imIp;
   }

   public static int getImPort() {
      return imPort;
   }

   public static String getUrl() {
      return url;
   }

   /**
    * While pullPath is empty, "/pull" goes into pullPathKey and the store, and pullPath then takes
    * whatever the store returns; once non-empty, the cached value is returned without touching the
    * store.
    */
   public static String getPullPath() {
      if (pullPath.equals("")) {
         if (!"".equals("/pull")) {
            pullPathKey = "/pull";
            SystemStore.setTelecomCmwapDomain("/pull");
         }

         pullPath = SystemStore.getTelecomCmwapDomain();
      }

      return pullPath;
   }
}
