/*
 * Sends a recharge request for a package code to the service host with the saved credentials and
 * reads the standard result through parseDefaultResponse. The constructor sets the codes, captures
 * "account,password" as "ap", calls initUrls and then sets requestMode to 1. buildRequestBody
 * fills extraParams with the package code and also puts the same code inside the encrypted "de"
 * value.
 */
package pelmevex.max.webinterface;

import android.os.Handler;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;

import pelmevex.max.model.AppSettings;

/**
 * 充值任务.
 * 
 */
public final class PurchaseTask extends BaseRequest {

    private String packageCode;

    public PurchaseTask(final Handler handler, final String pkgCode) {

        this.handler = handler;
        commandCode = "0011";
        serviceId = 14;
        packageCode = pkgCode;
        requestCode = 4848;
        appParam = new StringBuilder().append(AppSettings.getAccountName()).append(",").append(AppSettings.getPassword())
                .toString();

        initUrls();
        // requestMode is a base-class field; this task sets it to 1.
        requestMode = 1;
    }

    @Override
    protected final void initUrls() {

        primaryHost = AppConfig.getServiceHost();
        backupHost = AppConfig.getServiceBackupHost();
        requestUrl = new StringBuilder(String.valueOf(AppConfig.getRequestPath())).append("?").toString();

    }

    @Override
    protected final void buildRequestBody() {

        // extraParams is a base-class field holding the package code in clear, outside the
        // encrypted part: code "P1" gives "&pc=P1".
        extraParams = new StringBuilder().append("&pc=").append(packageCode).toString();

        final StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("si=").append(serviceId).append("&");
        sBuffer.append("cd=").append(commandCode).append("&");
        sBuffer.append("ap=").append(appParam).append("&");
        sBuffer.append("pc=").append(packageCode);

        final String deStr = sBuffer.toString();
        requestBody = new StringBuffer().append("de=").append(DesCipher.getInstance().encrypt(deStr)).append("&")
                .append("vi=").append(AppUtil.encode(AppSettings.getVersionId())).toString();
    }

    /**
     * 返回结果.<br>
     */
    @Override
    protected final void parseResponse() {

        parseDefaultResponse();
    }

    @Override
    public final void run() {

        execute();
    }

}
