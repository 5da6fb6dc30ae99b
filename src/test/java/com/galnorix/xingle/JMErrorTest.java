/*
 * Checks NetError's code-to-text lookup and which constants accept a content code or a level.
 */
package com.galnorix.xingle;

import com.galnorix.xingle.JMError.NetError;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class JMErrorTest {
    @Test
    public void aCodeFindsItsText() {
        assertEquals("参数错误", NetError.getContent(10001));
        assertEquals("请求超时，请稍后再试", NetError.getContent(20408));
        // A code with no entry gives an empty string, not null.
        assertEquals("", NetError.getContent(12345));
    }

    @Test
    public void onlyUnknowTakesTheCodeAndOnlyUnknowAndCustomTakeALevel() {
        assertEquals("未知错误418号，请联系客服", NetError.UNKNOW.setContentCode(418).getContent());
        assertEquals("操作成功", NetError.OK.setContentCode(418).getContent());
        assertEquals(4, NetError.UNKNOW.setLevel(4).getLevel());
        assertEquals(3, NetError.CUSTOM.setLevel(3).getLevel());
        // HTTP_NOTALLOWED ignores the level 4 and stays at LEVEL_1.
        assertEquals(JMError.LEVEL_1, NetError.HTTP_NOTALLOWED.setLevel(4).getLevel());
        // The constants are shared across tests, so the changed levels are put back.
        NetError.UNKNOW.setLevel(JMError.LEVEL_1);
        NetError.CUSTOM.setLevel(JMError.LEVEL_1);
    }
}
