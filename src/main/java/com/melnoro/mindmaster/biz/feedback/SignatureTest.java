/*
 * Logs the output of SignatureUtil.generateSignature for hand-built parameter maps. testSignature
 * uses fixed parameters and compares the result with a constant expected string, logging pass or
 * fail. testProductionSignature uses the current Unix time in seconds and a nonce from
 * SignatureUtil.generateNonceStr, and only logs the result. Neither method returns or throws a
 * result, so outcomes appear only in the log.
 */
package com.melnoro.mindmaster.biz.feedback;

import com.melnoro.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 签名算法测试类
 */
public class SignatureTest {
    
    private static final String TAG = "SignatureTest";
    
    /**
     * 测试签名算法
     * 使用固定示例参数验证签名是否正确
     */
    public static void testSignature() {
        LogUtils.logInfo(TAG, "==================== 开始测试签名算法 ====================");
        
        // 构建测试参数
        Map<String, String> params = new HashMap<>();
        params.put("access_key_id", "YOUR_TEST_ACCESS_KEY_ID");
        params.put("pid", "846");
        params.put("qid", "100020");
        params.put("content", "test");
        params.put("timestamp", "1716779639");
        params.put("nonce_str", "6653fac99c18f");
        
        String secretKey = "YOUR_TEST_SECRET_KEY";
        
        // 生成签名
        String signature = SignatureUtil.generateSignature(params, secretKey);
        
        LogUtils.logInfo(TAG, "参数:");
        // HashMap iteration order is unspecified, so the parameters are logged in arbitrary order,
        // not insertion order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            LogUtils.logInfo(TAG, "  " + entry.getKey() + " = " + entry.getValue());
        }
        // The secret key is masked in the log, while every parameter value is printed.
        LogUtils.logInfo(TAG, "密钥: ******");
        LogUtils.logInfo(TAG, "期望签名: " + "55B7D18CA21A2AE8788F6CC1D88F8BAAC3D2CB9EE1EE00528C2E7BE0F69E0A81");
        LogUtils.logInfo(TAG, "实际签名: " + signature);
        
        // The comparison is an exact, case-sensitive String.equals. A result differing only in
        // letter case fails, and a null signature fails rather than throwing, because the constant
        // is the receiver.
        if ("55B7D18CA21A2AE8788F6CC1D88F8BAAC3D2CB9EE1EE00528C2E7BE0F69E0A81".equals(signature)) {
            LogUtils.logInfo(TAG, "✅ 签名算法测试通过！");
        } else {
            // Failure is logged at debug level, the same as the other failure messages in this
            // package.
            LogUtils.logDebug(TAG, "❌ 签名算法测试失败！");
        }
        
        LogUtils.logInfo(TAG, "==================== 签名算法测试完成 ====================");
    }
    
    /**
     * 测试生产环境签名
     * 使用生产环境的AK和密钥进行测试
     */
    public static void testProductionSignature() {
        LogUtils.logInfo(TAG, "==================== 测试生产环境签名 ====================");
        
        // 构建测试参数（使用生产环境AK，pid=846）
        Map<String, String> params = new HashMap<>();
        params.put("access_key_id", "YOUR_ACCESS_KEY_ID");
        // Milliseconds are divided by 1000 to give whole seconds. For example, 1716779639123
        // becomes "1716779639".
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("nonce_str", SignatureUtil.generateNonceStr());
        params.put("pid", "846");
        params.put("pver", "1.0.0");
        
        String secretKey = "YOUR_SECRET_KEY";
        
        // 生成签名
        String signature = SignatureUtil.generateSignature(params, secretKey);
        
        LogUtils.logInfo(TAG, "生产环境签名参数:");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            LogUtils.logInfo(TAG, "  " + entry.getKey() + " = " + entry.getValue());
        }
        LogUtils.logInfo(TAG, "生成的签名: " + signature);
        LogUtils.logInfo(TAG, "==================== 生产环境签名测试完成 ====================");
    }
}
