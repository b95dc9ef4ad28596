package com.elrobex.mobilebanking.digibank.Configurations;

public class ServerConfig {
    private String defaultUrl = "http://203.0.113.10/emoney-engine/";
    private String blockchainUrl = "http://172.18.0.71:6969/emoney-engine/";
    private String prodUrl = "http://203.0.113.20:9000/emoney-engine/";
    public String environment = "Prod"; // "Prod", "Blockchain", anything else uses defaultUrl
    public String baseUrl = "";

    public ServerConfig(){
        switch (environment) {
            case "Prod":
                baseUrl = prodUrl;
                break;
            case "Blockchain":
                baseUrl = blockchainUrl;
                break;
            default:
                baseUrl = defaultUrl;
        }
        // The system property bank.url, when set, points the app at another server.
        baseUrl = System.getProperty("bank.url", baseUrl);
    }
}
