/* Stand-in for the cloud-phone operation SDK's actions (not served by any registry): those the client sends, which the service's responses carry back. */
package com.baidu.operationsdk.commonlib;

public enum OperationAction {
    CUSTOM_DATA, CLIENT_PAY, CLIENT_AUTH
}
