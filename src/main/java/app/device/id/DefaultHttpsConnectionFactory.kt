package app.device.id

import app.net.https.HttpsConnectionFactory

/** The plain HTTPS connections RequestExecutor opens unless it is given another factory. */
internal class DefaultHttpsConnectionFactory : HttpsConnectionFactory()
