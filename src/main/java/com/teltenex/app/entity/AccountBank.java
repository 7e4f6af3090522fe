package com.teltenex.app.entity;

/**
 * The payout account bound to the user: account number, holder name and bank name (the
 * same three values the bind call sends).
 */
public class AccountBank {

    private String accountCode;
    private String beneficiaryName;
    private String bankName;

    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
