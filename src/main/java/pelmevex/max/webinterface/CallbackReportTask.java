/*
 * Reports call data back to the service host. The constructor stores the caller's data, sets the
 * codes and hosts, and then sets requestMode to 0 after initUrls. buildRequestBody assembles "ap"
 * from the account name, password, phone number and the data, logs it, and encrypts it into "de"
 * with the service, command and phone. The reply is read through parseDefaultResponse.
 */
package pelmevex.max.webinterface;

import android.os.Handler;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import com.pelmevex.app.util.Logger;

import pelmevex.max.model.AppSettings;

/**
 * 呼叫回传.
 * 
 * 
 */
public final class CallbackReportTask extends BaseRequest {

    private String callbackData;

    public CallbackReportTask(final Handler handler, final String callbackData) {

        this.handler = handler;
        commandCode = "0001";
        serviceId = 5;
        this.callbackData = callbackData;
        requestCode = 4544;

        initUrls();
        // requestMode is a base-class field; this task sets it to 0.
        requestMode = 0;
    }

    @Override
    protected final void initUrls() {

        primaryHost = AppConfig.getServiceHost();
        backupHost = AppConfig.getServiceBackupHost();
        requestUrl = new StringBuilder(String.valueOf(AppConfig.getRequestPath())).append("?").toString();
    }

    @Override
    protected final void buildRequestBody() {

        // appParam is rebuilt on each call from the current AppSettings, so it holds the values at
        // send time; data "x" makes it end with ",x".
        appParam = new StringBuilder().append(AppSettings.getAccountName()).append(",").append(AppSettings.getPassword())
                .append(",").append(AppSettings.getPhoneNumber()).append(",").append(callbackData).toString();
        Logger.debug("callback raw data --> " + appParam);
        final StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("si=").append(serviceId).append("&");
        sBuilder.append("cd=").append(commandCode).append("&");
        sBuilder.append("pn=").append(AppSettings.getPhoneNumber()).append("&");
        sBuilder.append("ap=").append(appParam);

        final String deStr = sBuilder.toString();
        requestBody = new StringBuilder().append("de=").append(DesCipher.getInstance().encrypt(deStr)).append("&")
                .append("vi=").append(AppUtil.encode(AppSettings.getVersionId())).toString();

    }

    // 回传数据
    @Override
    protected final void parseResponse() {

        parseDefaultResponse();
    }

    @Override
    public final void run() {

        execute();
    }

}
