package app.session

import net.session.SessionInterceptor

// The name under which the middleware client refers to the session interceptor.
typealias SessionStore = SessionInterceptor
