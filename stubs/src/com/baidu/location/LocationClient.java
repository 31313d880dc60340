// Stand-in for the Baidu location SDK (an outside service with native code): the type the app holds.
package com.baidu.location;

public class LocationClient {
}
