package pelmevex.max.data.model;

import java.io.Serializable;

/**
 * A bank account for recharge by transfer (one "bank:name:account" entry of ContentQuery's
 * reply); passed to HBTransAcckInfoApp in the Intent.
 */
public final class BankAccountInfo implements Serializable {
	private String bankName;
	private String accountName;
	private String bankAccount;

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}
}
