// Stand-in for Play services' exception: thrown when Play services need an update by the user.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
