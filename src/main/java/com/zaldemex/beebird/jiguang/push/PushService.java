package com.zaldemex.beebird.jiguang.push;

import cn.jpush.android.service.JCommonService;

/**
 * Jiguang push service
 */
public class PushService extends JCommonService {
}
