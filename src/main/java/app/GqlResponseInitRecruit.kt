/*
 * Typed GraphQL response whose data is an InitRecruitResponse, alongside the inherited error list.
 */
package app

import androidx.annotation.Keep

@Keep
data class GqlResponseInitRecruit(val data: InitRecruitResponse) : GqlResponse()
