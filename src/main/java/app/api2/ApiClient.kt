package app.api2

// Other names under which callers use the middleware client.
typealias ApiClient = TorrovoApi
typealias SessionApi = TorrovoApi
typealias SessionManager = TorrovoApi
typealias AuthApi = TorrovoApi
typealias ContentApi = TorrovoApi
typealias ServerApi = TorrovoApi
typealias ProviderApi = TorrovoApi
typealias AppHttpClient = app.base2.HttpService
