/*
 * Field-less @Keep class, used as the data type of responses that carry no payload.
 */
package app

import androidx.annotation.Keep

@Keep
class EmptyResponse
