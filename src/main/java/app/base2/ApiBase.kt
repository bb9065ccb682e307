/*
 * Abstract base for API classes; it adds nothing beyond extending Injectable.
 */
package app.base2

import app.inject.Injectable

abstract class ApiBase :
    Injectable()
