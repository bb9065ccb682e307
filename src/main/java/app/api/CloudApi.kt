package app.api

// The name under which the interceptors use the middleware client.
typealias CloudApi = app.api2.TorrovoApi
