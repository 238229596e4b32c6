// Stand-in for the unserved Alibaba NUI SDK (com.alibaba.idst.nui): keyword spotting result (never produced).
package com.alibaba.idst.nui;

public class KwsResult {
}
