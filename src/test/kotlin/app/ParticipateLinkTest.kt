package app

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParticipateLinkTest {
    /**
     * Wraps the link in an ACTION_VIEW intent, the form in which the app receives it.
     */
    private fun token(link: String) = intentToToken(Intent(Intent.ACTION_VIEW, Uri.parse(link)))

    @Test
    fun participateAndRecruitLinks() {
        val t = token("https://participate.study.example:8443/abc123?live&inperson&iid=i9")!!
        // The `participate.` prefix is stripped from the public domain, and the port is kept.
        assertEquals(listOf("study.example:8443", "abc123", "i9"), listOf(t.publicDomain, t.token, t.iid))
        // The order is live, inperson, preview, universalLink, recruit. An https participate link
        // counts as a universal link.
        assertEquals(listOf(true, true, false, true, false), listOf(t.live, t.inperson, t.preview, t.universalLink, t.recruit))
        assertEquals(true, t.isConfPlaceholder)

        // A `recruit.` host sets `recruit` and leaves `live` off.
        val r = token("https://recruit.study.example/xyz")!!
        assertEquals(listOf("xyz", "true", "false"), listOf(r.token, r.recruit.toString(), r.live.toString()))
    }

    @Test
    fun lookbackAmLinkTakesTheConfigurationUrl() {
        val t = token("lookback-am://record?configurationUrl=https%3A%2F%2Fparticipate.study.example%2Fq1%2Fconfiguration&live=true&preview=true")!!
        assertEquals(listOf("study.example", "q1"), listOf(t.publicDomain, t.token))
        // Unlike the https link, a `lookback-am` link is not a universal link, and its
        // `preview=true` is honoured.
        assertEquals(listOf(true, false, true, false), listOf(t.live, t.inperson, t.preview, t.universalLink))
        // The link's own flags win over those in the configuration URL.
        assertEquals(false, token("lookback-am://record?configurationUrl=https%3A%2F%2Fparticipate.study.example%2Fq1%3Fa%3D1%26live")!!.live)
    }

    @Test
    fun linksWithoutATokenGiveNothing() {
        // A participate host with an empty path has no token.
        assertNull(token("https://participate.study.example/"))
        // A record link without `configurationUrl` has no token.
        assertNull(token("lookback-am://record?live=true"))
        // A host that is neither participate nor recruit gives no token.
        assertNull(token("https://www.example.org/abc"))
        // An intent with no data gives no token.
        assertNull(intentToToken(Intent(Intent.ACTION_VIEW)))
    }
}
