/* Stand-in for the cloud-phone operation SDK's listener (not served by any registry): receives the service's actions. */
package com.baidu.operationsdk;

import com.baidu.operationsdk.commonlib.OperationAction;

import java.util.Map;

public interface BDGameActionListener {
    void processAction(OperationAction action, Map<String, String> extraData);
}
