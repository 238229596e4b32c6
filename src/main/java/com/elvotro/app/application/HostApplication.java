/*
 * An Application whose behaviour comes entirely from AppBase.
 */
package com.elvotro.app.application;

import norratra.AppBase;

public class HostApplication extends AppBase {
}
