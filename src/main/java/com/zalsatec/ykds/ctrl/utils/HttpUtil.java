/*
 * Sends form-encoded parameters to a URL over HTTP POST with a signed "client" header and HTTP
 * credentials, and returns the response body as text. postMethod turns "key=value" strings into
 * form pairs and appends device fields. It builds the signature input from the parameter values,
 * the imei field, the device model and an uptime stamp, and gets the signature from
 * Encrypt.encryptSpecial. getCredContext supplies the credentials for the request, and unzip
 * inflates gzip bodies, which postMethod then decrypts with AES/CBC. encrypt is a separate helper
 * that AES-encrypts a string and returns it Base64- and URL-encoded.
 */
package com.zalsatec.ykds.ctrl.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.os.SystemClock;
import android.util.Base64;

import com.branovia.live.Contants;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

@SuppressLint("TrulyRandom")
public class HttpUtil {
    /**
     * Passed to AndroidHttpClient.newInstance on every postMethod call.
     */
    private String userAgent = "(Liunx; u; Android ; en-us;UEI)";// 用户浏览器信息
    private String imei = ""; // 标识号
    /**
     * Its UTF-8 bytes are the AES key for decrypting responses, so its byte length must be a valid
     * AES key size (16, 24 or 32).
     */
    private String key="sdwlxio232jls5re";
    /**
     * 构造函数
     */
    public HttpUtil(Context ctx) {
    }



    /**
     * 使用post方法获取线上数据
     *
     * @param url 请求的URL地址
     * @param list 形如 key=value 的参数列表
     */

    @SuppressLint("NewApi")
    public String postMethod(String url, List<String> list ) {
        // nameValuePairs becomes the form body, and total concatenates the parameter values in
        // list order to form the start of the signature input.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        StringBuffer total=new StringBuffer();
        if (!Utility.isEmpty(list)) {
            for (String str : list) {
                if (!Utility.isEmpty(str)) {
                    // The limit of 2 keeps any later '=' in the value, so "a=b=c" gives ["a",
                    // "b=c"]; entries with no '=' give one element and are skipped.
                    String[] args = str.split("=", 2);
                    if(args.length==2){
                        if(args[0].equals("token")) {
                            // replace removes every "token=" in the entry, not only the leading
                            // one, so for tokens the value can differ from args[1].
                            String result=str.replace("token=","");
                            nameValuePairs.add(new BasicNameValuePair(args[0], result));
                            total.append(result);
                        }else {
                            nameValuePairs.add(new BasicNameValuePair(args[0], args[1]));
                            total.append(args[1]);
                        }
                    }
                }
            }
        }

        // Appended after the caller's pairs, so a caller-supplied "f" or "model" is sent twice.
        nameValuePairs.add(new BasicNameValuePair("f", imei));

        String model = Build.MODEL;
        nameValuePairs.add(new BasicNameValuePair("model", model));

        // Milliseconds since boot, not wall-clock time; the same string goes into the signature
        // input and the header so the receiver can rebuild the input.
        String time = "" + SystemClock.uptimeMillis();
        // Example: list ["a=1","b=2"], empty imei, model "X", time "500" gives "12X500".
        String result = total.toString() + imei + model + time;
        String auth = com.zalsatec.ykds.ctrl.utils.Encrypt.encryptSpecial(result);

        // A new client per call, released in the finally block on every path.
        AndroidHttpClient httpClient = AndroidHttpClient.newInstance(userAgent);
        HttpPost request = null;
        HttpResponse response = null;
        HttpEntity entity = null;
        // Stays "" when the status is not 200 or any caught exception occurs, so callers cannot
        // tell an error from an empty body.
        String netData = "";

        try {
            request = new HttpPost(url);
            request.addHeader("accept-encoding", "gzip,deflate");
            // Header value is "<uptime>_<signature>".
            request.addHeader("client", time + "_" + auth);
            request.addHeader("accept-language", Contants.APP_LANGUAGE);

            HttpEntity httpEntity=new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            request.setEntity(httpEntity);

            // A fresh credentials context is built for each request from the target host and port.
            response = httpClient.execute(request, getCredContext(url));
            StatusLine statusLine=response.getStatusLine();
            entity = response.getEntity();
            if(statusLine.getStatusCode()==200) {
                byte[] destData = EntityUtils.toByteArray(entity);
                // A gzip content encoding marks a body that is compressed and AES-encrypted; any
                // other body is decoded as plain UTF-8.
                if(!Utility.isEmpty(entity.getContentEncoding())&&entity.getContentEncoding().getValue().contains("gzip")){
                    // gzip 压缩的响应体是 AES/CBC 加密的数据
                    byte[] nData = unzip(destData);

                    String iv="jasf12d23s29s5ty";
                    // With NoPadding the unzipped length must be a multiple of 16 bytes, or
                    // doFinal throws IllegalBlockSizeException and the method returns "".
                    Cipher cipher=Cipher.getInstance("AES/CBC/NoPadding");
                    SecretKeySpec   keyspec=new SecretKeySpec(key.getBytes(Charset.forName("UTF-8")), "AES");
                    Logger.d("wave","getBlockSize:"+cipher.getBlockSize());

                   // The IV's UTF-8 bytes must be exactly 16 bytes, the AES block size, or init
                   // throws InvalidAlgorithmParameterException.
                   IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes(Charset.forName("UTF-8")));
                     cipher.init(Cipher.DECRYPT_MODE,keyspec,ivspec);
                    byte[] b=cipher.doFinal(nData);
                       // trim strips leading and trailing characters up to U+0020, including zero
                       // bytes, so filler bytes left at the end of the decrypted block are
                       // removed.
                       netData = new String(b, "UTF-8").trim();
                }else {
                    byte[] nData = destData;

                    netData = new String(nData, "UTF-8").trim();

                }

            }

        } catch (IOException e) {
            // Each checked failure is only logged, and the method falls through to return "".
            Logger.e("wave", "postMethod: e is "+e);
        } catch (NoSuchAlgorithmException e) {
            Logger.e("wave", "postMethod: e is " + e);
        } catch (NoSuchPaddingException e) {
            Logger.e("wave", "postMethod: e is " + e);
        } catch (InvalidKeyException e) {
            Logger.e("wave", "postMethod: e is " + e);
        } catch (InvalidAlgorithmParameterException e) {
            Logger.e("wave", "postMethod: e is " + e);
        } catch (IllegalBlockSizeException e) {
            Logger.e("wave", "postMethod: e is " + e);
        } catch (BadPaddingException e) {
            Logger.e("wave", "postMethod: e is " + e);
        } finally {

            if (httpClient != null) {
                httpClient.close();
            }
        }

        return netData;
    }



    /**
     * 得到有认证的HttpContext
     */
    private HttpContext getCredContext(String url) {
        // getPort returns -1 when the URL names no port, and AuthScope treats -1 as any port on
        // that host.
        URL urlObj = null;
        try {
            urlObj = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        AuthScope authscope = new AuthScope(urlObj.getHost(), urlObj.getPort(),
                com.branovia.live.utils.HttpUtil.strRealm);

        UsernamePasswordCredentials userpass = new UsernamePasswordCredentials(
                com.branovia.live.utils.HttpUtil.username, com.branovia.live.utils.HttpUtil.password);
        CredentialsProvider auth_provider = new BasicCredentialsProvider();
        auth_provider.setCredentials(authscope, userpass);
        HttpContext credContext = new BasicHttpContext();
        // HttpClient looks up this attribute name to find the credentials provider when the server
        // asks for authentication.
        credContext.setAttribute("http.auth.credentials-provider", auth_provider);

        return credContext;
    }

    /**
     * ungzip字节数组
     */

    public byte[] unzip(byte[] srcData) throws IOException {
        // Reads in 1024-byte chunks until read returns -1; a body that is not valid gzip throws
        // IOException, which postMethod catches.
        InputStream is = new GZIPInputStream(new ByteArrayInputStream(srcData));
        try {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int len = is.read(buffer, 0, buffer.length);
            if (len == -1)
                break;
            baos.write(buffer, 0, len);

        }
        baos.close();
        return baos.toByteArray();
        } finally {
            // Closing the GZIP stream in finally releases the inflater even when reading fails.
            is.close();
        }
    }

    /**
     * Returns null when either argument is null, the URL-encoded Base64 ciphertext on success, and
     * sSrc unchanged when any listed exception is thrown.
     */
    @SuppressLint("TrulyRandom")
    public String encrypt(String sSrc, String sKey) {
        // 加密失败时返回原文
        String encryptedData = sSrc;
        if (null == sKey || null == sSrc) {
            return null;
        }
        try {
            // The Base64 encode and decode cancel out, so raw is just sKey's UTF-8 bytes; a key
            // that is not 16, 24 or 32 bytes causes InvalidKeyException.
            byte[] raw=Base64.decode(new String(Base64.encode(sKey.getBytes("UTF-8"), Base64.DEFAULT),
                   "UTF-8").getBytes("UTF-8"), Base64.DEFAULT);
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            // A bare "AES" transformation leaves the mode and padding to the provider's defaults.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(sSrc.getBytes("UTF-8"));
            // Base64.DEFAULT wraps lines at 76 characters and adds a trailing newline, so the
            // URL-encoded result contains %0A.
            String encoded=Base64.encodeToString(encrypted, Base64.DEFAULT);
            encryptedData=URLEncoder.encode(encoded,"UTF-8");

        } catch (InvalidKeyException e) {
            Logger.e("wave", "encrypt"+e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Logger.e("wave", "encrypt"+e.getMessage());
        } catch (NoSuchPaddingException e) {
            Logger.e("wave", "encrypt"+e.getMessage());
        } catch (IllegalBlockSizeException e) {
            Logger.e("wave", "encrypt"+e.getMessage());
        } catch (BadPaddingException e) {
            Logger.e("wave", "encrypt"+e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Logger.e("wave", "encrypt"+e.getMessage());
        }

        return encryptedData;
    }

}
