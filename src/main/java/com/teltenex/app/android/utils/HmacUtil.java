/*
 * Builds a canonical query string from request parameters and signs it with HMAC-SHA1.
 * getQueryStringWithoutSign sorts the keys through sortMapByKey, skips "sig" and joins the rest,
 * and hmac then keys a MAC with the secret and encodes the digest with the project's Base64 class.
 * main runs these two steps in that order on sample values.
 */
package com.teltenex.app.android.utils;

import java.security.SignatureException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtil {
    private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";

    public static String hmac(String queryStr, String sk) throws SignatureException {
        try {
            // Both the key and the query are turned into bytes with the platform default charset.
            SecretKeySpec signingKey = new SecretKeySpec(sk.getBytes(), HMAC_SHA1_ALGORITHM);
            Mac mac = Mac.getInstance(signingKey.getAlgorithm());
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(queryStr.getBytes());
            byte[] hexBytes = com.teltenex.app.utils.ase.Base64.encode(rawHmac);
            return new String(hexBytes);
        } catch (Exception e) {
            throw new SignatureException("Failed to generate HMAC.", e);
        }
    }

    public static String getQueryStringWithoutSign(Map<String, String> paramMap) {
        if (paramMap.size() == 0) {
            return null;
        }
        // Sorts keys in natural String order, so "accessToken" comes before "accountFrom" because
        // 'e' < 'o'. The caller's map is left unchanged.
        paramMap = sortMapByKey(paramMap);
        StringBuffer stringBuffer = new StringBuffer();
        Set<String> set = paramMap.keySet();
        for (String key : set) {
            if (key.equals("sig"))
                continue;
            String value = paramMap.get(key);
            // Values are appended without URL encoding.
            stringBuffer.append(key).append("=").append(value).append("&");
        }
        String query = stringBuffer.toString();
        // Drops the trailing '&'. If "sig" is the only key, the buffer is empty and substring(0,
        // -1) throws.
        return query.substring(0, query.length() - 1);
    }

    public static Map<String, String> sortMapByKey(Map<String, String> map) {
        Map<String, String> sortMap = new TreeMap<String, String>();

        sortMap.putAll(map);

        return sortMap;
    }

    public static void main(String[] args) throws SignatureException {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("thirdAccountId", "qq100000001");
        paramMap.put("icon", "icon");
        paramMap.put("nickName", "demo");
        paramMap.put("sex", "1");
        paramMap.put("accountFrom", "1");
        paramMap.put("accessToken", "token");
        paramMap.put("ak", "test");
        paramMap.put("ts", "1404443263000");
        paramMap.put("sig", "ts");

        String url = getQueryStringWithoutSign(paramMap);
        System.out.println(url);
        System.out.println(hmac(url, "test"));
    }
}
