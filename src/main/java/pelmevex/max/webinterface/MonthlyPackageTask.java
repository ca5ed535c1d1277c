/*
 * Asks the order host to open a monthly package for a package code, using the saved credentials,
 * and reads the reply through parseDefaultResponse. The constructor takes no Handler and sets
 * handler to null. It captures "account,password" as "ap", stores the code and calls initUrls.
 * buildRequestBody logs the plain query and then encrypts it into "de" with the version id beside
 * it.
 */
package pelmevex.max.webinterface;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import com.pelmevex.app.util.Logger;

import pelmevex.max.model.AppSettings;

/**
 * 月包.
 * 
 */
public final class MonthlyPackageTask extends BaseRequest {

    private String packageCode;

    public MonthlyPackageTask(final String pkgCode) {

        handler = null;
        serviceId = 31;
        commandCode = "0201";
        // Credentials are read once, at construction, as "account,password".
        appParam = String.valueOf(AppSettings.getAccountName()) + "," + AppSettings.getPassword();
        packageCode = pkgCode;
        requestCode = 4833;
        initUrls();
    }

    @Override
    protected final void initUrls() {

        primaryHost = AppConfig.getOrderHost();
        backupHost = AppConfig.getOrderBackupHost();
        requestUrl = new StringBuilder(String.valueOf(AppConfig.getRequestPath())).append("?").toString();
    }

    @Override
    protected final void buildRequestBody() {

        final StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("si=").append(serviceId).append("&");
        sBuilder.append("cd=").append(commandCode).append("&");
        sBuilder.append("ap=").append(appParam).append("&");
        // The package code is the only caller-supplied value sent, as the last "pc" parameter.
        sBuilder.append("pc=").append(packageCode);
        Logger.info("充值完开通包月:" + sBuilder.toString());

        final String deStr = sBuilder.toString();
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
