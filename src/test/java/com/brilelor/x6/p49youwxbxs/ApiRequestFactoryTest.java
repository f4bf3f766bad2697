/*
 * Checks how ApiRequestFactory builds signed requests and pins the MD5 helper to lowercase hex.
 * The parameter values are hashed in name order with the app key after them, and the hash is
 * appended as sign. Type 2 puts the parameters in the URL query, type 0 puts them in a POST body,
 * and type 99 gives null.
 */
package com.brilelor.x6.p49youwxbxs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvozo.common.util.SecurityUtils;
import com.lorvozo.http.ApiRequestFactory;

import java.util.HashMap;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ApiRequestFactoryTest extends SdkTestBase {

    @Test
    public void signsTheSortedValuesWithTheAppKey() throws Exception {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("user", "bob");
        params.put("pwd", "a b");
        params.put("appid", "7");
        // Names sort as appid, pwd, user, so the signed text is 7, then a b, then bob, then the
        // key. These are the raw values, not the URL-encoded a+b that the request carries.
        String sign = SecurityUtils.getMD5Str("7a bbob" + "key");

        assertEquals("http://h/sdk/2?appid=7&pwd=a+b&user=bob&sign=" + sign,
                ApiRequestFactory.getRequest("http://h/sdk/2", 2, params, "key").getURI().toString());
        HttpPost post = (HttpPost) ApiRequestFactory.getRequest("http://h/sdk/0", 0, params, "key");
        assertEquals("appid=7&pwd=a+b&user=bob&sign=" + sign, EntityUtils.toString(post.getEntity()));
        assertNull(ApiRequestFactory.getRequest("http://h/sdk/99", 99, params, "key"));
        // The null for type 99 must come without any log line under the factory's tag.
        assertTrue(ShadowLog.getLogsForTag(ApiRequestFactory.LOGTAG).isEmpty());
    }

    @Test
    public void md5IsLowercaseHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SecurityUtils.getMD5Str("abc"));
    }
}
