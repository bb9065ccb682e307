package tv.evrodor.kartinatv.base.dto;

/** Base of the middle generation's channel entities (TVChannel). */
public abstract class ChannelBase {
}
