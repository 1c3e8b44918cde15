package com.garleria.android_sdk;

/**
 * Parameters of one server API call.
 * */
final class ApiRequest {
    int requestCode;//request type
    String data;//jsonData
    String header;//apiKey

    ApiRequest(int requestCode, String data, String header) {
        this.requestCode = requestCode;
        this.data = data;
        this.header = header;
    }

    ApiRequest() {

    }

}
