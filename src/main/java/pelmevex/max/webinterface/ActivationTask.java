/*
 * Sends an activation command for the saved account to the account host and reads only the
 * standard result through the inherited parseDefaultResponse. The constructor captures
 * "account,password" as "ap", sets the hosts and path, and run() starts the inherited execute().
 * buildRequestBody adds the saved phone number as "pn" and encrypts the whole query into "de".
 */
package pelmevex.max.webinterface;

import android.os.Handler;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;

import pelmevex.max.model.AppSettings;

public final class ActivationTask extends BaseRequest {

    public ActivationTask(final Handler handler) {

        this.handler = handler;
        serviceId = 6;
        commandCode = "0046";
        appParam = new StringBuilder().append(AppSettings.getAccountName()).append(",").append(AppSettings.getPassword())
                .toString();
        requestCode = 5152;

        initUrls();
    }

    @Override
    protected final void initUrls() {

        primaryHost = AppConfig.getAccountHost();
        // The backup host is the same account host as the primary.
        backupHost = AppConfig.getAccountHost();
        requestUrl = new StringBuilder(String.valueOf(AppConfig.getRequestPath())).append("?").toString();
    }

    @Override
    protected final void buildRequestBody() {

        final StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("si=").append(serviceId).append("&");
        sBuilder.append("cd=").append(commandCode).append("&");
        sBuilder.append("pn=").append(AppSettings.getPhoneNumber()).append("&");
        // appParam was fixed in the constructor, while the phone number is read from AppSettings
        // each time the body is built.
        sBuilder.append("ap=").append(appParam);

        final String deStr = sBuilder.toString();
        requestBody = new StringBuilder().append("de=").append(DesCipher.getInstance().encrypt(deStr)).append("&")
                .append("vi=").append(AppUtil.encode(AppSettings.getVersionId())).toString();
    }

    @Override
    protected final void parseResponse() {

        parseDefaultResponse();
    }

    @Override
    public final void run() {

        execute();
    }
}
